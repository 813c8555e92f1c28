/*
 * Holds a single static array of thirteen int attribute ids and nothing else; the abstract class
 * has no other members.
 */
package styleable;

public abstract class Styleable {

   public static final int[] attributeIds = {
         16843071,
         16843072,
         2130968656,
         2130968657,
         2130968658,
         2130968659,
         2130968660,
         2130968661,
         2130968708,
         2130968709,
         2130968710,
         2130968711,
         2130968712
   };

}
