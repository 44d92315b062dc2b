/*
 * One book as the service's JSON gives it, filled by the JSON converter through field names that
 * match the keys ServiceTest.book writes; there are no setters. Every field except status is a
 * String, nid, qty and print_year included. status is an int that the detail screen turns into the
 * borrow button's label.
 */
package com.prilano.services.model;

public class Content {

    private String nid;
    private String node_title;
    private String author;
    private String publisher_name;
    private String print_year;
    private String category_name;
    private String sub_category_name;
    private String qty;
    private String description;
    private String coverurl;
    private int status;

    public String getNid() {
        return nid;
    }

    public String getNode_title() {
        return node_title;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublisher_name() {
        return publisher_name;
    }

    public String getPrint_year() {
        return print_year;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getSub_category_name() {
        return sub_category_name;
    }

    public String getQty() {
        return qty;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public int getStatus() {
        return status;
    }
}
