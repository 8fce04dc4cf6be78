/*
 * Pure helpers that shape ambient heat over time: a smooth ramp, a day-night factor, a slow
 * rolling pulse, and exponential easing toward a target.
 */
package com.zalrizo.heatdistortion.client;

public final class HeatMath {
    private HeatMath() {}

    public static double smoothstep(double low, double high, double value) {
        double t = Math.clamp((value - low) / (high - low), 0.0, 1.0);
        return t * t * (3.0 - 2.0 * t);
    }

    public static double daylight(double dayTicks) {
        double time = ((dayTicks % 24000.0) + 24000.0) % 24000.0;
        // Times from 23000 become negative so the dawn ramp from -1000 to 1000 is continuous;
        // 23500 maps to -500 and gives 0.156, 6000 gives 1, 12000 gives 0.5.
        if (time >= 23000.0) time -= 24000.0;
        return smoothstep(-1000.0, 1000.0, time)
                * (1.0 - smoothstep(11000.0, 13000.0, time));
    }

    public static double rolling(double gameTicks, double periodSeconds) {
        double phase = gameTicks / (20.0 * periodSeconds) * Math.PI * 2.0;
        // Smoothstep over 0.15..0.85 holds the sine at 0 or 1 for part of each period, so heat
        // comes in waves.
        return smoothstep(0.15, 0.85, 0.5 + 0.5 * Math.sin(phase));
    }

    public static double ambientEnvelope(double gameTicks, double periodSeconds,
                                  double dayTicks, boolean nether) {
        double roll = rolling(gameTicks, periodSeconds);
        return nether ? 0.15 + 0.85 * roll : daylight(dayTicks) * roll;
    }

    public static double approach(double current, double target, double elapsedTicks, double responseTicks) {
        return current + (target - current) * (1.0 - Math.exp(-Math.max(0.0, elapsedTicks) / responseTicks));
    }
}
