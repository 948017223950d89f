class Board  {
}
