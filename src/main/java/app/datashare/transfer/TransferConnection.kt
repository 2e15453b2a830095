package app.datashare.transfer

/**
 * An open transfer connection to the peer.
 */
class TransferConnection
