package com.belrotra.game;

public final class R {
}
