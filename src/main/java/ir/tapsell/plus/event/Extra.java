package ir.tapsell.plus.event;

// Extra event data; carries no fields.
public class Extra {
}
