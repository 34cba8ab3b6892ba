/*
 * Checked exception that carries no data; its serialVersionUID is fixed at 1.
 */
package com.jalreto.game.EmpireConquest.inGame;

public class NotACase extends Exception
{
    private static final long serialVersionUID = 1;
}
