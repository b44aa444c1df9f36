/*
 * Keeps a static last-in-first-out stack of actions to run when the user goes back. init must run
 * before any other method, because the stack is null until then. goBack pops and runs the newest
 * action, while the cancel methods remove actions without running them.
 */
package com.solsaren.ideacolor.utils;

import java.util.Stack;

public class GoBackHandler {
	public interface GoBackAction{
		public void action();
	}
    private static Stack<GoBackAction> goBackActionList;

    public static void init()
    {
        goBackActionList = new Stack<>();
    }

    public static boolean isEmpty()
    {
        return goBackActionList.empty();
    }

    public static void addAction(GoBackAction action)
    {
        goBackActionList.push(action);
    }

    /**
     * Stack.peek throws EmptyStackException when nothing is pending.
     */
    public static GoBackAction getPendingAction()
    {
        return goBackActionList.peek();
    }

    public static void cancelAllAction()
    {
        goBackActionList.clear();
    }

    /**
     * Removes one matching action (compared by reference) from anywhere in the stack. Entries
     * above it move to a temporary stack, the match is dropped, and the rest are pushed back in
     * their original order. If action is absent, the stack is restored and false is returned.
     */
    public static boolean cancelAction(GoBackAction action)
    {
        Stack<GoBackAction> reversedStack = new Stack<>();
        boolean foundAction = false;
        while(!foundAction && !goBackActionList.empty())
        {
            reversedStack.push(goBackActionList.pop());
            if(reversedStack.peek() == action)
                foundAction = true;
        }

        if(foundAction)
            reversedStack.pop();

        while(!reversedStack.empty())
            goBackActionList.push(reversedStack.pop());

        return foundAction;
    }

    public static boolean cancelLastAction()
    {
        return cancelLastAction(1);
    }

    /**
     * True only if every requested removal happened; with two actions and times 3, both are
     * removed but false is returned.
     */
    public static boolean cancelLastAction(int times)
    {
        return goBack(times, false) == 0;
    }

    public static int goBack()
    {
        return goBack(1);
    }

    private static int goBack(int times)
    {
        return goBack(times, true);
    }

    private static int goBack(int times, boolean executeAction)
    {
        while(times > 0 && !goBackActionList.empty())
        {
            --times;
            GoBackAction action = goBackActionList.pop();
            if(executeAction)
                action.action();
        }
        // The number of steps not done because the stack ran out; 0 means all were done.
        return times;
    }

    /**
     * Exposes {@link #goBack(int, boolean)} directly, e.g. to simulate user actions
     *
     * @return the number of steps that could not be performed
     */
    public static int __tutorial__goBack__(int times, boolean executeAction)
    {
    	return goBack(times, executeAction);
    }
}
