// The combat state attached to a piece while cards are placed on it and its capture resolves.
interface CombatListener {
    void onPlaced(Modifier modifier);

    void onResolve(Piece piece, boolean silent, boolean cancellable);

    void cancel();
}
