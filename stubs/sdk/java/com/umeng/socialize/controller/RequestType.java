/*
 * Stand-in for Umeng social (com.umeng.socialize, no served package): a plain share service with
 * only the members the app calls; openShare hands the share content to the system share chooser.
 */
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
