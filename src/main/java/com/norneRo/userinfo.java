/*
 * Serializable JsonObject subtype that adds no fields or methods.
 */
package com.norneRo;

import java.io.Serializable;

import org.jdiy.json.JsonObject;

public class userinfo extends JsonObject implements Serializable {
	private static final long serialVersionUID = 1L;
}
