/*
 * Converts one storage key record to and from JSON, keeping the key, modified date, content type
 * and reference as strings.
 */
package com.ca.mas.storage;

import com.ca.mas.foundation.MASTransformable;

import org.json.JSONException;
import org.json.JSONObject;

class StorageKey implements MASTransformable {

    private String dataKey, modifiedDate, contentType, reference;

    public String getDataKey() {
        return dataKey;
    }

    public String getReference() {
        return reference;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    public void populate(JSONObject into) throws JSONException {
        // optString gives an empty string for an absent key, so after populate no field is null; a
        // record without "$ref" round-trips as "$ref":"".
        dataKey = into.optString("key");
        modifiedDate = into.optString("modifiedDate");
        contentType = into.optString("type");
        reference = into.optString("$ref");
    }

    @Override
    public JSONObject getAsJSONObject() throws JSONException {
        // putOpt skips null values, so an instance that was never populated serialises to {}.
        JSONObject json = new JSONObject();
        json.putOpt("key", dataKey);
        json.putOpt("modifiedDate", modifiedDate);
        json.putOpt("type", contentType);
        json.putOpt("$ref", reference);
        return json;
    }

}
