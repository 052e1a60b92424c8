/*
 * A single answer choice with an id, optional text and image, a fixed flag saying whether it is
 * correct, and a mutable marked state that question classes toggle through mark and unmark.
 */
package com.norretor.apps.iq_test.models;

public class Option {
    private long id;
    private String text;
    private String imageUrl;
    private boolean isAnswer;
    /**
     * Always false when constructed. Only mark and unmark change it.
     */
    private boolean isMarked;

    public Option(long id, String text, String imageUrl, boolean isAnswer) {
        this.id = id;
        this.text = text;
        this.imageUrl = imageUrl;
        this.isAnswer = isAnswer;
        this.isMarked = false;
    }

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    /**
     * Same rule as hasImage: the value must be non-null and hold at least one non-whitespace
     * character.
     */
    public boolean hasText(){
        if(text!=null&&text.trim().length()>0)return true;
        return false;
    }

    public boolean hasImage(){
        if(imageUrl!=null&&imageUrl.trim().length()>0)return true;
        return false;
    }

    public boolean isMarked() {
        return isMarked;
    }

    public void mark() {
        isMarked = true;
    }

    public void unmark() {
        isMarked = false;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Id - ").append(id);
        stringBuilder.append("\nText - ").append(text);
        stringBuilder.append("\nImage URL - ").append(imageUrl);
        stringBuilder.append("\nIs Answer - ").append(isAnswer);
        stringBuilder.append("\nIs Marked - ").append(isMarked);
        stringBuilder.append("\n");
        return stringBuilder.toString();
    }
}
