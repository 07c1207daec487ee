package com.ca.mas.storage;

import com.ca.mas.foundation.MASCallback;

import java.util.Set;

/**
 * Provide secure data storage on the device.
 */
public interface MASStorage {

    /**
     * Save the value on secured storage in the device.
     *
     * @param key      String to identify the value.
     * @param value    Any object.
     * @param type     The storage segment.
     * @param callback A callback to invoke once the save action is complete.
     */
    void save(String key, Object value, @MASStorageSegment int type, MASCallback<Void> callback);


    /**
     * Delete the specified key if exist.
     *
     * @param key      String identifying the value.
     * @param type     The storage segment.
     * @param callback A callback to invoke once the delete action is complete.
     */
    void delete(String key,  @MASStorageSegment int type, MASCallback<Void> callback);

    /**
     * Find by matching the key.
     *
     * @param key      String identifying the value.
     * @param type     The storage segment.
     * @param callback A callback to invoke once the action is completed.
     */
    void findByKey(String key, @MASStorageSegment int type, MASCallback callback);

    /**
     * Find the set of keys that are contained in the segment.
     *
     * @param type     The storage segment.
     * @param callback A callback to invoke once the action is completed.
     */
    void keySet(@MASStorageSegment int type, MASCallback<Set<String>> callback);

    /**
     * Register DataMarshaller to be used for storing and retrieval of data.
     */
    void register(DataMarshaller marshaller);
}
