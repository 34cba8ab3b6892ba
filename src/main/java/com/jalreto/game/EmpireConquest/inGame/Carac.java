/*
 * Seven character statistics; each trailing comment gives the constant's ordinal.
 */
package com.jalreto.game.EmpireConquest.inGame;

public enum Carac {
  Attack, // 0
  Critick, // 1
  Hp, // 2
  Def, // 3
  Pa, // 4
  Pm, // 5
  Portee;  // 6
}
