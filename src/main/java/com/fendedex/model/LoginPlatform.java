package com.fendedex.model;

/**
 * The platforms that a player logs in with.
 */
enum LoginPlatform
{
    /**
     * getName gives the lower-case text, not the constant's name.
     */
    GOOGLE("google");

    private final String name;

    LoginPlatform(String name)
    {
        this.name = name;
    }

    String getName()
    {
        return name;
    }

}
