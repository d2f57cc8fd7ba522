package com.fendedex.model;

/**
 * Whether the user likes the Facebook page with this id.
 */
public final class FbLikedStatus
{
    private final String id;
    /**
     * False until setLiked is called.
     */
    private boolean liked;

    public FbLikedStatus(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }

    public boolean isLiked()
    {
        return liked;
    }

    public void setLiked(boolean liked)
    {
        this.liked = liked;
    }

}
