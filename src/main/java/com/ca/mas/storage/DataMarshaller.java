package com.ca.mas.storage;

/**
 * Converts values of one type to and from bytes for storage. marshall and unmarshall should
 * round-trip, and getType ties this converter to the value's class.
 */
public interface DataMarshaller<T> {

    /**
     * Implement this method to convert an object of type T into a byte array.
     *
     * @param type the object to be converted into a byte array.
     * @return a byte array representation of the object specified in the previous parameter.
     */
    byte[] marshall(T type) throws Exception;

    /**
     * Implement this method to convert a byte array into an object of type T.
     *
     * @param data a byte array representing an object of type T.
     * @return an object of type T.
     */
    T unmarshall(byte[] data) throws Exception;

    /**
     * A string identifying the type that this transformer will work with, you are free to use your
     * own string.
     *
     * @return a String identifying the type that this transformer will work with.
     */
    String getTypeAsString();

    /**
     * An object type that this transformer will work with.
     *
     * @return A class construct identifying a type.
     * @see Class
     */
    Class<T> getType();
}
