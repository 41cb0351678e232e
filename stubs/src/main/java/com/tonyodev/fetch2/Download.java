package com.tonyodev.fetch2;

/** Replacement for Fetch2, which is not served (see README, "stubs/"): the state of one request's download. */
public class Download {
    private final Request request;

    public Download(Request request) {
        this.request = request;
    }

    public String getFile() {
        return request.getFile();
    }

    public int getGroup() {
        return request.getGroupId();
    }

    public String getTag() {
        return request.getTag();
    }
}
