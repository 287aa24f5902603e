/*
 * Empty common supertype that the broadcaster, channel, package and plan models extend.
 */
package com.galdeto.scanner.models;

public class BaseModel {
}
