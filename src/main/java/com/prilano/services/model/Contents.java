/*
 * A list reply: result flags success, and output carries the books, which may be an empty list.
 */
package com.prilano.services.model;

import java.util.ArrayList;

public class Contents {

    private boolean result;
    private ArrayList<Content> output;

    public boolean isResult() {
        return result;
    }

    public ArrayList<Content> getOutput() {
        return output;
    }
}
