/*
 * A checked exception whose toString always returns the fixed text "response is null".
 */
package com.welvalia.app.exception;

public class NullException extends Exception {
    @Override
    public String toString() {
        return "response is null";
    }
}
