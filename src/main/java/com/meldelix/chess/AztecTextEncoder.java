package com.meldelix.chess;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Text encoder that picks the cheapest sequence of latches and shifts between
 * the UPPER, LOWER, DIGIT, MIXED and PUNCT modes.
 */
public final class AztecTextEncoder {

    // Modes, in the order of modeNames
    private final static int UPPER = 0;
    private final static int LOWER = 1;
    private final static int DIGIT = 2;
    private final static int MIXED = 3;
    private final static int PUNCT = 4;

    /**
     * Indexed by the mode constants above, so its order must match them.
     */
    public final static String[] modeNames = new String[]{"UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT"};

    // Latch entries, indexed [from mode][to mode]
    public static final int[][] latchCosts = new int[][]{
        { 0, 327708, 327710, 327709, 656318 },
        { 590318, 0, 327710, 327709, 656318 },
        { 262158, 590300, 0, 590301, 932798 },
        { 327709, 327708, 656318, 0, 327710 },
        { 327711, 656380, 656382, 656381, 0 }
    };
    /**
     * Code of each byte per mode, indexed [mode][byte]. A value of 0 is read as "not in this
     * mode", so code 0 can never be used.
     */
    public static final int[][] charModes = new int[5][256];
    /**
     * Checked only before a shift in addCharCandidates. An entry of -1 blocks a shift from the row
     * mode to the column mode.
     */
    public static final int[][] latchAllowed = new int[6][6];
    static {
        // -1 marks transitions that are not allowed
        for (int i = 0; i < latchAllowed.length; i++)
            Arrays.fill(latchAllowed[i], -1);
        // Only the sign of each entry is read, so the 28 and 15 below act the same as 0.
        latchAllowed[UPPER][PUNCT] = 0;
        latchAllowed[LOWER][PUNCT] = 0;
        latchAllowed[LOWER][UPPER] = 28;
        latchAllowed[MIXED][PUNCT] = 0;
        latchAllowed[DIGIT][PUNCT] = 0;
        latchAllowed[DIGIT][UPPER] = 15;
    }

    public final byte[] text;

    public AztecTextEncoder(byte[] text) {
        this.text = text;
    }

    /**
     * Keeps only tokens that no other kept token is better than or equal to. Among equal tokens
     * the first one seen stays. Empty input gives an empty list.
     */
    public static Collection<Token> pruneDominated(Iterable<Token> tokens) {
        List<Token> result = new LinkedList<>();
        for (Token t : tokens) {
            boolean dominated = false;
            for (Iterator<Token> it = result.iterator(); it.hasNext(); ) {
                Token other = it.next();
                if (other.isBetterThanOrEqualTo(t)) {
                    dominated = true;
                    break;
                } else if (t.isBetterThanOrEqualTo(other))
                    it.remove();
            }
            if (!dominated)
                result.add(t);
        }
        return result;
    }

    /**
     * shift is the PUNCT code of the two-byte pair starting at at, and both bytes are consumed.
     */
    public static void addShiftCandidates(Token in, int at, int shift,
            Collection<Token> result) {

        // A two-char pair is added by latching or shifting to PUNCT, as two
        // DIGIT codes, or by extending the current binary shift.

        Token t0 = in.endBinaryShift(at);

        result.add(t0.latchAndAppend(PUNCT, shift));
        if (in.getMode() != PUNCT) {
            result.add(t0.shiftAndAppend(PUNCT, shift));
        }
        // 16 - shift is the DIGIT code of the first byte: 13 for '.' and 12 for ','. It is
        // followed by 1 for the space.
        if (shift == 3 || shift == 4) {
            // ". " and ", " are also a DIGIT code followed by a DIGIT space
            result.add(t0.latchAndAppend(DIGIT, 16 - shift).latchAndAppend(DIGIT, 1));
        }

        // For a pair, a binary shift is only extended, never opened. It grows from in, not from
        // t0.
        if (in.getBinaryShiftByteCount() > 0) {
            Token next = in.addBinaryShiftChar(at).addBinaryShiftChar(at+1);
            result.add(next);
        }
    }

    public static Collection<Token> applyShift(Iterable<Token> tokens,
            int at, int shift) {

        LinkedList<Token> result = new LinkedList<>();
        for (Token tok : tokens) {
            addShiftCandidates(tok, at, shift, result);
        }

        return pruneDominated(result);
    }


    public final Collection<Token> applyChar(Iterable<Token> in, int at) {

        LinkedList<Token> result = new LinkedList<>();
        for (Token t : in)
            addCharCandidates(t, at, result);

        return pruneDominated(result);
    }

    public final void addCharCandidates(Token in, int at, Collection<Token> result) {

        // A char is added by latching to a mode that has it, by shifting to
        // such a mode, or as a byte of a binary shift.

        char c = (char)(text[at] & 0xFF);
        // c is the unsigned byte value, 0 to 255, matching the width of charModes.
        boolean simplyAppended = (charModes[in.getMode()][c] > 0);

        // Computed lazily, only once, if needed
        Token t0 = null;

        for (int mode = UPPER; mode <= PUNCT; ++mode) {
            final int code = charModes[mode][c];

            if (code <= 0)
                continue; // Char not in target mode

            // Stays null if no mode holds the char; then only the binary-shift candidate can be
            // added.
            if (t0 == null) // Lazy init
                t0 = in.endBinaryShift(at);

            // When the current mode has the char, the only latches tried are staying put and
            // moving to DIGIT.
            if (!simplyAppended || mode == in.getMode() || mode == DIGIT) {
                // Latch to the char's mode
                result.add(t0.latchAndAppend(mode, code));
            }

            if (!simplyAppended && latchAllowed[in.getMode()][mode] >= 0) {
                // Shift to the char's mode
                result.add(t0.shiftAndAppend(mode, code));
            }
        }

        // A binary-shift byte is offered when a shift is already open or the current mode lacks
        // the char.
        if (in.getBinaryShiftByteCount() > 0 || charModes[in.getMode()][c] == 0)
            result.add(in.addBinaryShiftChar(at));
    }

    /**
     * @return the bits of the cheapest encoding of {@link #text}
     */
    public BitSequence getCode() {
        // The initial token:
        Collection<Token> tokens = Collections.singletonList(Token.INITIAL);

        // With empty text the loop never runs and Token.INITIAL is the only candidate.
        for (int i = 0; i < text.length; ++i) {
            // Past the last byte the lookahead is 0, so a trailing '.' or '\r' is encoded alone.
            byte curr = (i + 1 < text.length) ? text[i+1] : 0;
            int shift = 0;
            // The shift values 2 to 5 are the PUNCT slots left empty in aPunctTable.
            switch (text[i]) {
            case '.':
                if (curr == ' ')
                    shift = 3;
                break;
            case ',':
                if (curr == ' ')
                    shift = 4;
                break;
            case ':':
                if (curr == ' ')
                    shift = 5;
                break;
            case '\r':
                if (curr == '\n')
                    shift = 2;
                break;
            }
            if (shift > 0) {
                tokens = applyShift(tokens, i, shift);
                // Skips the pair's second byte. A matched pair always goes through applyShift.
                ++i;
            } else
                tokens = applyChar(tokens, i);
        }

        // Pick the minimum
        return Collections.min(tokens, new Comparator<Token>() {
            @Override
            public int compare(Token a, Token b) {
                return a.getBitCount() - b.getBitCount();
            }}).toBitSequence(text);
    }

    static {
        // Code of each character in each mode
        charModes[UPPER][' '] = 1;
        // Codes start at 2, after the space's 1; for example 'C' gets 4.
        for (int c = 'A'; c <= 'Z'; ++c)
            charModes[UPPER][c] = c - 'A' + 2;
        charModes[LOWER][' '] = 1;
        for (int c = 'a'; c <= 'z'; ++c)
            charModes[LOWER][c] = c - 'a' + 2;
        charModes[DIGIT][' '] = 1;
        for (int c = '0'; c <= '9'; ++c)
            charModes[DIGIT][c] = c - '0' + 2;
        // These match the 16 - shift values used for ". " and ", ".
        charModes[DIGIT][','] = 12;
        charModes[DIGIT]['.'] = 13;

        final int[] aMixedTable = new int[] {
            0, ' ', 1, 2, 3, 4, 5, 6,
            7, 8, 9, 10, 11, 12, 13, 27,
            28, 29, 30, 31, '@', '\\', '^', '_',
            '`', '|', '~', 127
        };
        // The table index is the code. Index 0 holds 0, so NUL keeps code 0 and is treated as
        // absent.
        for (int i = 0; i < aMixedTable.length; ++i)
            charModes[MIXED][aMixedTable[i]] = i;

        final int[] aPunctTable = new int[] {
            0, 13, 0, 0, 0, 0, '!', '"',
            '#', '$', '%', '&', '\'', '(', ')', '*',
            '+', ',', '-', '.', '/', ':', ';', '<',
            '=', '>', '?', '[', ']', '{', '}'
        };
        // Zero entries are skipped so they do not give byte 0 a PUNCT code. A byte listed twice
        // keeps its later index.
        for (int i = 0; i < aPunctTable.length; ++i)
            if (aPunctTable[i] > 0)
                charModes[PUNCT][aPunctTable[i]] = i;
    }
}
