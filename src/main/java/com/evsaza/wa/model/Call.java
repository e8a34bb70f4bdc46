/*
 * Plain data holder for a title, description, image and url, all public strings, with a toString
 * that lists each field in order.
 */
package com.evsaza.wa.model;

public class Call {
    public String title;
    public String desc;
    public String image;
    public String url;

    @Override
    public String toString() {
        // A null field prints as the word null inside the quotes, e.g. title='null'.
        return "Call{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", image='" + image + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
