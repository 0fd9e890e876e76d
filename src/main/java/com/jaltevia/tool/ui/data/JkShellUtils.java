/*
 * The class body is empty and declares no fields or methods.
 */
package com.jaltevia.tool.ui.data;

public class JkShellUtils {

}
