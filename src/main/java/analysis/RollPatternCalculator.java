package analysis;

import java.util.ArrayList;

/**
 * Reads the phone's roll (radians, -π..π) recorded while the user gets in or out of the car and
 * tells which way the body turned: "1" for a turn to positive roll, "2" for a turn to negative
 * roll, "0" when the roll never moved far enough (about 20°) from where it started.
 */
public class RollPatternCalculator {

    static final double MIN_TURN_RADIANS = Math.toRadians(20);

    /**
     * timeDiffs holds the seconds between samples; samples taken after a gap of more than 2 s
     * start a new movement, so only the last continuous movement counts. With smooth, each roll
     * is averaged with its neighbours first to damp sensor jitter.
     */
    public String calculatePattern(ArrayList<Double> roll, ArrayList<Double> timeDiffs, boolean smooth) {
        int start = 0;
        for (int i = 0; i < timeDiffs.size() && i < roll.size(); i++) {
            if (timeDiffs.get(i) > 2) start = i;
        }
        double first = valueAt(roll, start, smooth);
        double widest = 0;
        for (int i = start; i < roll.size(); i++) {
            double turn = valueAt(roll, i, smooth) - first;
            // unwrap across ±π
            if (turn > Math.PI) turn -= 2 * Math.PI;
            if (turn < -Math.PI) turn += 2 * Math.PI;
            if (Math.abs(turn) > Math.abs(widest)) widest = turn;
        }
        if (Math.abs(widest) < MIN_TURN_RADIANS) return "0";
        return widest > 0 ? "1" : "2";
    }

    private double valueAt(ArrayList<Double> roll, int i, boolean smooth) {
        if (!smooth) return roll.get(i);
        int from = Math.max(0, i - 1), to = Math.min(roll.size() - 1, i + 1);
        double sum = 0;
        for (int j = from; j <= to; j++) sum += roll.get(j);
        return sum / (to - from + 1);
    }
}
