/*
 * Reports page views and custom variables to the analytics library. A session is opened lazily
 * with the stored API key and the engine's application. Each report runs on a new thread, and
 * every exception is swallowed, so callers never block or fail. start and stop, and the page-view
 * thread, all lock on this instance, so a session cannot be stopped halfway through a send.
 */
package com.elrinix.tracker;

import com.elrinix.Engine;
import com.elrinix.Tracker;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public final class GoogleAnalytics extends Tracker {

    protected GoogleAnalyticsTracker tracker;
    protected String apiKey;

    public GoogleAnalytics(String apiKey) {
        this.apiKey = apiKey;
    }

    @Override
    protected synchronized void start() {
        try{
        	// The null check makes a second start a no-op while a session is open.
        	if(tracker==null){
	            tracker = GoogleAnalyticsTracker.getInstance();
	            tracker.startNewSession(apiKey, Engine.getApplication());
        	}
        }catch(Exception e){
        }
    }

    @Override
    protected synchronized void stop() {
        try{
        	if(tracker!=null){
	            tracker.stopSession();
	            // Clearing the field lets the next track call open a fresh session.
	            tracker = null;
            }
        }catch(Exception e){
        }
    }

    @Override
    public void track(final String page) {
    	new Thread(){
    		public void run() {
	            try{
	            	// The lock is held from the lazy start through dispatch, so a concurrent stop
	            	// cannot null the tracker between the two calls.
	            	synchronized(GoogleAnalytics.this){
		            	if(tracker==null){
		            		GoogleAnalytics.this.start();
		            	}
		            	if(tracker!=null){
		            		// The page name goes through Engine.getTrackerPage first, and dispatch
		            		// is called right after each view is queued.
		            		tracker.trackPageView(Engine.getTrackerPage(page));
		            		tracker.dispatch();
		            	}
	            	}
	            }catch(Exception e){        }
    		}
    	}.start();
    	
    }

	@Override
	public void setCustomVar(final int index, final String name, final String value, final int opt_scope) {
    	new Thread(){
    		public void run() {
	            try{
	            	// This thread takes no lock and uses whatever the tracker field holds when it
	            	// runs.
	            	tracker.setCustomVar(index, name, value, opt_scope);
	            }catch(Exception e){        }
    		}
    	}.start();
		
	}

}
