package app.lanravel.real.ui.live.streaming
