/*
 * Maps an animation fraction to an output value by linear interpolation over a table of evenly
 * spaced samples that a subclass passes to the constructor. Inputs at or beyond 0 and 1 return
 * exactly 0 and 1, and the table must hold at least two entries.
 */
package animation;

import android.view.animation.Interpolator;

abstract class LookupInterpolator implements Interpolator {
   private final float[] values;
   private final float step;

   protected LookupInterpolator(float[] values) {
      this.values = values;
      this.step = 1.0F / (float)(values.length - 1);
   }

   public float getInterpolation(float input) {
      if (input >= 1.0F) {
         return 1.0F;
      } else if (input <= 0.0F) {
         return 0.0F;
      } else {
         // Linear interpolation between the two nearest table entries
         float[] table = this.values;
         // The index is the lower sample and is capped at length minus 2 so that index + 1 stays
         // in bounds. For example, with 5 entries the step is 0.25; an input of 0.6 gives index 2
         // and fraction (0.5 - 0.6) / -0.25 = 0.4, so the result is table[2] + 0.4 * (table[3] -
         // table[2]).
         int index = Math.min((int)((float)(table.length - 1) * input), table.length - 2);
         float stepSize = this.step;
         float fraction = ((float)index * stepSize - input) / -stepSize;
         table = this.values;
         return table[index] + fraction * (table[index + 1] - table[index]);
      }
   }
}
