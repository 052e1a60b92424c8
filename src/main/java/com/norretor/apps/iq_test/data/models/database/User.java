/*
 * User profile value with a builder. There are no setters, so changing a profile means building a
 * new User. newBuilder(id) starts a builder holding only the id. newBuilder(copy) seeds every
 * field from an existing User, so a caller can override a few with the with methods. build() hands
 * the builder to the private constructor, which copies each field across.
 */
package com.norretor.apps.iq_test.data.models.database;

public class User {

    private String id;
    private String loginType;
    private String email;
    private String username;
    private String name;
    private int yearOfBirth;
    private String imageUrl;
    private boolean pro;
    private int testsTaken;
    private int averageScore;
    private int maxScore;

    /**
     * Leaves strings null, numbers zero and pro false. The builder path calls it through this()
     * and then overwrites every field.
     */
    public User() {
    }

    private User(Builder builder) {
        this();
        id = builder.id;
        loginType = builder.loginType;
        email = builder.email;
        username = builder.username;
        name = builder.name;
        yearOfBirth = builder.yearOfBirth;
        imageUrl = builder.imageUrl;
        pro = builder.pro;
        testsTaken = builder.testsTaken;
        averageScore = builder.averageScore;
        maxScore = builder.maxScore;
    }

    public static Builder newBuilder(String id) {
        return new Builder(id);
    }

    /**
     * Reads all fields of copy, so copy must not be null. Calling build() with no changes gives a
     * separate User holding the same values, for example the same id, email and maxScore.
     */
    public static Builder newBuilder(User copy) {
        Builder builder = new Builder(copy.getId());
        builder.loginType = copy.loginType;
        builder.email = copy.email;
        builder.username = copy.username;
        builder.name = copy.name;
        builder.yearOfBirth = copy.yearOfBirth;
        builder.imageUrl = copy.imageUrl;
        builder.pro = copy.pro;
        builder.testsTaken = copy.testsTaken;
        builder.averageScore = copy.averageScore;
        builder.maxScore = copy.maxScore;
        return builder;
    }

    public String getId() {
        return id;
    }

    public String getLoginType() {
        return loginType;
    }

    public int getYearOfBirth() {
        return yearOfBirth;
    }

    public boolean isPro() {
        return pro;
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getTestsTaken() {
        return testsTaken;
    }

    public int getAverageScore() {
        return averageScore;
    }

    public int getMaxScore() {
        return maxScore;
    }

    /**
     * Mutable and not shared: each with method overwrites one field and returns the same builder
     * for chaining. The id is fixed when the builder is created. Fields never set keep Java
     * defaults, so an unset yearOfBirth builds as 0 and an unset pro as false.
     */
    public static final class Builder {
        private String id;
        private String loginType;
        private String email;
        private String username;
        private String name;
        private int yearOfBirth;
        private String imageUrl;
        private boolean pro;
        private int testsTaken;
        private int averageScore;
        private int maxScore;

        private Builder(String id) {
            this.id = id;
        }

        public Builder withLoginType(String val) {
            loginType = val;
            return this;
        }

        public Builder withEmail(String val) {
            email = val;
            return this;
        }

        public Builder withUsername(String val) {
            username = val;
            return this;
        }

        public Builder withName(String val) {
            name = val;
            return this;
        }

        public Builder withYearOfBirth(int val) {
            yearOfBirth = val;
            return this;
        }

        public Builder withImageUrl(String val) {
            imageUrl = val;
            return this;
        }

        public Builder withIsPro(boolean val) {
            pro = val;
            return this;
        }

        public Builder withTestsTaken(int val) {
            testsTaken = val;
            return this;
        }

        public Builder withAverageScore(int val) {
            averageScore = val;
            return this;
        }

        public Builder withMaxScore(int val) {
            maxScore = val;
            return this;
        }

        /**
         * Each call creates a new User from the builder's current values. One builder can
         * therefore produce several Users, and later with calls do not change Users already built.
         */
        public User build() {
            return new User(this);
        }
    }
}
