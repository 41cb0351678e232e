package com.tonyodev.fetch2;

/** Replacement for Fetch2, which is not served (see README, "stubs/"): a request for a file already queued replaces it. */
public enum EnqueueAction {
    REPLACE_EXISTING
}
