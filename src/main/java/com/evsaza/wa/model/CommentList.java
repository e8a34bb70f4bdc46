/*
 * Holds one batch of comments with a more-available flag and a total.
 */
package com.evsaza.wa.model;

import java.util.List;

public class CommentList {

    public boolean has_more;
    public List<Comment> comments;
    public int total;
}
