package com.tonyodev.fetch2;

/** Replacement for Fetch2, which is not served (see README, "stubs/"). */
public enum NetworkType {
    ALL
}
