// Stands in for the Microblink SDK class Recognizer.
package com.microblink.entities.recognizers;

public abstract class Recognizer {
    public static class Result {
        public enum State { Empty, Uncertain, Valid, StageValid }

        public State resultState = State.Empty;
    }
}
