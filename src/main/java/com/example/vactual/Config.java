package com.example.vactual;

/**
 * Base server address; the adapters append "/upload/thumbs/" and an image name to it.
 */
public class Config {

    /* Define url do servidor */
    public static final String SERVER_URL = "http://wallpapers.example/apps/mixbox";
}
