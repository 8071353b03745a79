/*
 * Stand-in for the CloudCore iProtect plug-in's attribute set (no registry serves the plug-in):
 * only the fields the app sets.
 */
package cn.cloudcore.iprotect.plugin;

public class CEditTextAttrSet {
	public String name;
	public int textColor;
	public int softkbdType;
	public int softkbdView;
	public int maxLength;
	public int minLength;
	public boolean clearWhenOpenKbd;
}
