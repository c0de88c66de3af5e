/*
 * Declares an activity that inherits all of its behavior from AppActivity and adds no members.
 */
package com.lorretec.eweixin.portalUI.was;

public class App1Activity extends AppActivity {
}
