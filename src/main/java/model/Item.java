package model;

/**
 * An item of a CacheKey's list.
 */
public class Item {
}
