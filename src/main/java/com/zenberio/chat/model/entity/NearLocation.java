/*
 * Models a location search response: a count, a message, a status code, a request id, a Region and
 * a list of Data items. Each is read and written through plain accessors with no checks.
 */
package com.zenberio.chat.model.entity;

import java.util.List;

public class NearLocation {

    private int count;
    private String message;
    private Region region;
    /**
     * The field and its accessors getRequest_id and setRequest_id both keep the underscore.
     * Field-based and accessor-based mappers therefore both see request_id.
     */
    private String request_id;
    private int status;
    private List<Data> data;

    public int getCount() {
        return count;
    }

    public List<Data> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Region getRegion() {
        return region;
    }

    public String getRequest_id() {
        return request_id;
    }

    public int getStatus() {
        return status;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
