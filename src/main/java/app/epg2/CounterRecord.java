/*
 * Provider settings extended with an integer counter that starts at zero.
 */
package app.epg2;

public class CounterRecord extends ProviderSettings {
    public Integer counter = 0;
}
