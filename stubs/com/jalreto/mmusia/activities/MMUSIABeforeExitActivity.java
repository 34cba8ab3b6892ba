package com.jalreto.mmusia.activities;

/**
 * Stand-in for the cross-promotion library's page shown before leaving: the same empty page as
 * MMUSIAMoreGamesActivity.
 */
public class MMUSIABeforeExitActivity extends MMUSIAMoreGamesActivity {
}
