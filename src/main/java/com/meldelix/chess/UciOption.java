/*
 * Describes one UCI engine option: its name, kind, default, spin limits, combo choices and an
 * optional chosen value. parse builds one from an engine line of the form shown in its comments,
 * reading the keywords in any order, while createSpin builds custom spins. Because the constructor
 * is private, instances come only from these two factories, and apart from the value they are not
 * changed afterward.
 */
package com.meldelix.chess;

import java.util.ArrayList;
import java.util.List;

public class UciOption {

    private UciOption() {
    }
    
    /**
     * Helper method to create a custom spin option
     */
    public static UciOption createSpin(String name, int defaultValue, int minValue, int maxValue) {
    	// Builds a CustomSpin, a type parse never produces; the default is boxed to Integer and no
    	// value is set.
    	UciOption option = new UciOption();
    	option.name = name;
    	option.type = OptionType.CustomSpin;
    	option.defaultValue = defaultValue;
    	option.minValue = minValue;
    	option.maxValue = maxValue;
    	return option;
    }
    
    private String name;
    public String getName() {
        return name;
    }

    private OptionType type;
    public OptionType getType() {
        return type;
    }

    /**
     * Holds a Boolean for Check, an Integer for Spin and custom spins, a String for Combo and
     * String, and null for Button.
     */
    private Object defaultValue;
    public Object getDefaultValue() {
        return defaultValue;
    }

    private int minValue;
    public int getMinValue() {
        return minValue;
    }

    private int maxValue;
    public int getMaxValue() {
        return maxValue;
    }

    private List<String> choices;
    public List<String> getChoices() {
        return choices;
    }

    private Object value;
    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * An unset value falls back to the default, so a fresh option reports its default.
     */
    public Object getValue() {
        return (value == null) ? defaultValue : value;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("name: ").append(name).append(", ");
        sb.append("type: ").append(type).append(", ");
        sb.append("default: ").append(defaultValue);
        // Only Spin shows a range; CustomSpin options print without one.
        if (this.type == OptionType.Spin) {
            sb.append(", range: [")
                    .append(minValue).append(", ")
                    .append(maxValue).append("]");
        } else if (this.type == OptionType.Combo) {
            sb.append(", selectable: ");
            for (int i = 0; i < choices.size(); i++) {
                if (i > 0) sb.append(", ");
                sb.append(choices.get(i));
            }
        }

        return sb.toString();
    }

    public static UciOption parse(String line) {
        UciOption option = null;

        // option name <string> type <type> default <value>
        // option name <string> type check default <value>
        // option name <string> type spin default <value> min <value> max <value>
        // option name <string> type combo default <value> var <value1> var <value2> ... var <valuen>
        // option name <string> type button
        // option name <string> type string default <value>

        String[] tokens = line.split(" ");
        // Lines under 5 tokens return null. The shortest accepted line is "option name X type
        // button", which has 5 tokens.
        if (tokens.length < 5) {
            return option;
        }

        // Trace: "option name Skill Level type spin default 10 min 0 max 20" puts name at 1 and
        // type at 4 with Spin, puts default at 6, and sets minValue 0 and maxValue 20. It then
        // yields the name "Skill Level" and default 10.
        option = new UciOption();
        List<String> choices = new ArrayList<String>();
        int name = -1;
        int type = -1;
        int defaultValue = -1;
        // Scanning starts at index 1, so the leading token is not checked. Each keyword takes the
        // token after it as its value.
        for (int i = 1; i < tokens.length; i++) {
            if (tokens[i].equals("name")) {
                name = i;
            } else if (tokens[i].equals("type")) {
                type = i;
                option.type = parseType(tokens[i + 1]);
            } else if (tokens[i].equals("default")) {
                defaultValue = i;
            } else if (tokens[i].equals("min")) {
                option.minValue = Integer.parseInt(tokens[i + 1]);
            } else if (tokens[i].equals("max")) {
                option.maxValue = Integer.parseInt(tokens[i + 1]);
            } else if (tokens[i].equals("var")) {
                // Each var contributes only the single token after it, so a multi-word choice
                // keeps just its first word.
                choices.add(tokens[i + 1]);
            }
        }

        // Lines without a name keyword or a known type, such as an id line, are rejected.
        if (name < 0 || option.type == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        // The name is every token between name and type, joined by single spaces.
        for (int i = name + 1; i < type; i++) {
            if (i > name + 1) sb.append(' ');
            sb.append(tokens[i]);
        }
        option.name = sb.toString();

        switch (option.type) {
            case Check:
                option.defaultValue = Boolean.parseBoolean(tokens[defaultValue + 1]);
                break;
            case Spin:
                option.defaultValue = Integer.parseInt(tokens[defaultValue + 1]);
                break;
            case Combo:
                // Combo falls through, so its default is read the same way as a String's.
                option.choices = choices;
            case String:
            	// Only one token is taken as the default; a default keyword in last position
            	// yields an empty string.
            	option.defaultValue = (defaultValue + 1 < tokens.length) ? tokens[defaultValue + 1] : "";
            	break;
            case Button:
                option.defaultValue = null;
                break;
            // Only CustomSpin lands here, a type parseType never returns.
            default:
                return null;
        }

        return option;
    }

    /**
     * Maps the lowercase UCI type word to an OptionType; any other spelling, including a
     * capitalised one, gives null.
     */
    private static OptionType parseType(String type) {
        OptionType opt = null;
        if (type.equals("check")) {
            opt = OptionType.Check;
        } else if (type.equals("spin")) {
            opt = OptionType.Spin;
        } else if (type.equals("combo")) {
            opt = OptionType.Combo;
        } else if (type.equals("button")) {
            opt = OptionType.Button;
        } else if (type.equals("string")) {
        	opt = OptionType.String;
        }

        return opt;
    }
}
