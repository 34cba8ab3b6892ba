package com.elrinix.node;

/**
 * Root of what the engine acts and renders each frame.
 */
public class Scene extends Container {
}
