/*
 * Builds a reply text of unquoted names and quoted, escaped values, opening a brace on the first
 * plain parameter. toString adds the closing brace, so every parameter must be added before the
 * text is read.
 */
package com.lorretec.evterel.was.plugin.contact;

import com.lorretec.evterel.was.plugin.PluginResult;

public class ContactPluginResult extends PluginResult {
	private StringBuffer sb=new StringBuffer();
    private boolean isEmpty=true;
	public ContactPluginResult(){
	}
	
	@Override
	 public void addParam(String name,String value){
        if(null==value){
            value="";
        }
        value=escape(value);
        if(isEmpty){
            isEmpty=false;
            sb.append('{');
            sb.append(name+":"+"\""+value+"\"");
        }else if(!isEmpty&&name.equals("name")){
        	sb.append(name+":"+"\""+value+"\"");
        }
        else if(!isEmpty&&!name.equals("name")){
            sb.append(',');
            sb.append(name+":"+"\""+value+"\"");
        }
    }
	
	public void addParam(String name,String []value)
    {
		// Always starts with a comma, so a plain parameter must have been added first. An empty
		// array is written as "[]".
		sb.append(","+name+":[");
		if(value.length==0){
			sb.append("]");
		}
		for(int i=0;i<value.length;i++)
		{
			String v=value[i];
			if(null==v){
				v="";
			}
			v=escape(v);
			if(i==value.length-1)
			{
				sb.append("\""+v+"\"]");
			}
			else
			{
				sb.append("\""+v+"\",");
			}
		}
    }
	
	/**
	 * Appends the text exactly as given, with no comma, quoting or escaping, so the caller
	 * supplies any separator.
	 */
	public void addParam(String value)
    {
		sb.append(value);
    }

	/**
	 * Backslashes are doubled before quotes are escaped, so the backslashes added for quotes are
	 * not doubled again; for example a"b\ becomes a\"b\\.
	 */
	private static String escape(String s){
		return s.replace("\\","\\\\").replace("\"","\\\"");
	}

	@Override
    public String toString() {
        return sb.toString()+'}';
    }

}
