/*
 * Keeps a last-in-first-out stack of application IDs. join pushes an ID, getTop reads the top,
 * popup removes the top, and quit removes the topmost occurrence of one ID while keeping the
 * others in order. Every change is logged with the whole stack.
 */
package com.lorretec.evterel.was.webruntime;

import com.lorretec.common.log.Log;

import java.util.Stack;

/**
 * 
 *应用栈
 */
public class WasAppStack {

    private static String TAG = "WebRuntime";
    private Stack<String> stack = new Stack<String>();

    WasAppStack(){
        
    }

    public void join(String appID){
        stack.push(appID);
        Log.debug(TAG, "JOIN,App Stack:"+stack);
    }

    /**
     * Pops into a temporary stack until the ID is found, then pushes the rest back so their order
     * is kept. For example, [a,b,c] with c on top and quit(b) gives [a,c]. An absent ID leaves the
     * stack unchanged.
     */
    public void quit(String appID){
        Stack<String> tempStack = new Stack<String>();
        while(!stack.isEmpty()) {
            String tempAppID = popup();
            if(tempAppID.equals(appID)){
                break;
            }
            tempStack.push(tempAppID);
        }
        while(!tempStack.isEmpty()) {
            stack.push(tempStack.pop());
        }
        
        Log.debug(TAG, "QUIT,App Stack:"+stack);
    }

    public String popup(){
        String appID = stack.isEmpty()?null:stack.pop();
        Log.debug(TAG, "POPUP,App Stack:"+stack);
        return appID;
    }

    public String getTop()
    {
        return stack.isEmpty()?null:stack.peek();
    }

    public boolean isContain(String appID){
        
        // Stack.search returns a 1-based position from the top, or -1 when the ID is absent, so
        // >=0 means the ID is present.
        return stack.search(appID)>=0;
    }
    
    public void clear(){
        stack.clear();
    }

    public boolean isEmpty()
    {
        return stack.isEmpty();
    }
}
