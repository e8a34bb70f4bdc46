/*
 * Collects a feedback entry: category, problem, free-text description, contact number and a list
 * of image strings, all null until set.
 */
package com.evsaza.wa.model.bean;

import java.util.List;

public class FeedbackBean {
    private String category;
    private String problem;
    private String description;
    /**
     * A String, so leading zeros and a leading plus sign in a phone number survive.
     */
    private String tel;
    /**
     * Null and an empty list are distinct states; callers that iterate must handle null.
     */
    private List<String> images;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
