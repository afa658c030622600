/*
 * Declares the permission string for cloud-to-device messages, under a nested class.
 */
package com.example.vactual;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.vactualpapers.permission.C2D_MESSAGE";
    }
}
