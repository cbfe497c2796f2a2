/*
 * Compares the fragment's reloaded task list with the copy taken before the reload. It calls
 * sendNotification only when both lists are non-empty and the new one is longer.
 */
package com.torvirel.concernregistration;

class NewTaskNotifier implements Runnable {

    final concernsubmit_fragment fragment;

    NewTaskNotifier(concernsubmit_fragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        System.out.println("Inbox task size comparision: " + fragment.concernModelList.size() + " old list " + fragment.concernSubmitCopyList.size());
        if (!fragment.concernSubmitCopyList.isEmpty() && !fragment.concernModelList.isEmpty()) {
            if (fragment.concernModelList.size() > fragment.concernSubmitCopyList.size()) {
                fragment.sendNotification();
            }
        }
    }
}
