/*
 * Describes an integer picker range from minValue to maxValue with a step, and how each position
 * is shown: either from a fixed label array or by formatting the number.
 */
package app.picker;

public class ValueRange {

    private int step;
    private int maxValue;
    private CharSequence[] displayedValues;
    private String format;

    private int minValue;

    public CharSequence getDisplayedValue(int position){
        if(displayedValues == null){
            // Without labels, the position is formatted with format; "%02d" at position 5 gives
            // "05". format must be set before this is called.
            return String.format(format, Integer.valueOf(position));
        }
        // The position must be within the bounds of the label array.
        return displayedValues[position];
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setDisplayedValues(CharSequence[] maps) {
        this.displayedValues = maps;
    }

    public int count(){
        // The count is inclusive: min 0 and max 10 give 11. step is not applied here.
        return maxValue-minValue+1;
    }


    public int getStep() {
        return step;
    }
}
