/*
 * Stand-in for the BPEA privacy-compliance SDK (com.bytedance.bpea.basics), which no registry
 * serves. Plain replacement: it holds the types the app passes around and checks nothing itself.
 */
package com.bytedance.bpea.basics;

/** Kind of a reported entry; type is the value stored on the entry. */
public enum EntryCategory {
    BPEA_ENTRY(0);

    public final int type;

    EntryCategory(int type) {
        this.type = type;
    }
}
