package app.util2
