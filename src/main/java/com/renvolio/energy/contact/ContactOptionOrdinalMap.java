package com.renvolio.energy.contact;
