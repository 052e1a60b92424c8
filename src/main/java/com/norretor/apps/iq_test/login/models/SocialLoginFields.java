/*
 * Shared data for a social sign-in. Subclasses pass email, id, name, image URL and age to the
 * package-private constructor, which stores them and stamps login_type from the subclass's
 * getLoginType().
 */
package com.norretor.apps.iq_test.login.models;

public abstract class SocialLoginFields
{
    private String login_type;
    private String email;
    private String id;
    private String name;
    private String image_url;
    private int age;

    SocialLoginFields(String email, String id, String name, String image_url, int age)
    {
        // Runs the subclass override before that subclass's constructor body. This works because
        // each subclass shown returns a static final constant.
        login_type = getLoginType();
        this.email = email;
        this.id = id;
        this.name = name;
        this.image_url = image_url;
        this.age = age;
    }

    public abstract String getLoginType();

    public String getEmail()
    {
        return email;
    }

    public String getName()
    {
        return name;
    }

    public String getImageUrl()
    {
        return image_url;
    }

    public int getAge()
    {
        return age;
    }
}
