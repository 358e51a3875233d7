package com.ixlerel.dev18615.app150344;

import android.content.ContentProvider;

/** 
 * Base class for {@link ContentProvider}s backed by SQLite.
 */
public abstract class SQLiteContentProvider extends ContentProvider {
    /**
     * Per-thread flag; each thread sees its own value, initially null.
     */
    private final ThreadLocal<Boolean> threadFlag = new ThreadLocal<Boolean>();
}
