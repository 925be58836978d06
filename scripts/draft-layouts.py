#!/usr/bin/env python3
"""Drafts the layouts that the code sets or inflates and that src/main/res lacks: each draft holds the views
that the code looks up in it (by R.id name), of the type the code casts them to. A draft is a start to be read
and finished by hand (labels, nesting, android:onClick), not a result.

  python3 scripts/draft-layouts.py [FILE.java ...]   prints the drafts the given files (default: all) need
  python3 scripts/draft-layouts.py --write [FILE...] writes them to src/main/res/layout (never overwrites)

An id looked up in a file that names several layouts goes to the layout named nearest above it.
"""
import os, re, sys
from collections import OrderedDict

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
SRC = 'src/main/java'
RES = 'src/main/res/layout'
LAYOUT = re.compile(r'\bR\.layout\.(\w+)')
ID = re.compile(r'\bR\.id\.(\w+)')
CAST = re.compile(r'\(\s*([A-Z][\w.]*)\s*\)\s*[\w.()]*?(?:findViewById|getView|findView)\(\s*R\.id\.(\w+)\s*\)')
ASSIGN = re.compile(r'\b(\w+)\s*=\s*(?:\([^)]*\)\s*)?[\w.()]*?(?:findViewById|getView)\(\s*R\.id\.(\w+)\s*\)')
DECL = re.compile(r'\b([A-Z][\w.]*)(?:<[^>]*>)?\s+(\w+)\s*[;,=]')
HELPER = {'findTv': 'TextView', 'setText': 'TextView', 'setImageResource': 'ImageView', 'setImageUrl': 'ImageView'}
HELPER_CALL = re.compile(r'\b(' + '|'.join(HELPER) + r')\(\s*R\.id\.(\w+)')
PLAIN = ('android.widget.', 'android.view.', 'android.webkit.')


def imports(text):
    out = {}
    for full in re.findall(r'^import\s+([\w.]+)\s*;', text, re.M):
        out[full.rsplit('.', 1)[1]] = full
    return out


def qualify(name, imp, pkg):
    if '.' in name:
        return name
    full = imp.get(name)
    if full:
        return name if full.startswith(PLAIN) else full
    if os.path.exists(os.path.join(SRC, pkg.replace('.', '/'), name + '.java')):
        return pkg + '.' + name
    return name


def scan(path, drafts):
    text = open(path, encoding='utf-8', errors='replace').read()
    pkg = (re.search(r'^package\s+([\w.]+)', text, re.M) or [None, ''])[1]
    imp = imports(text)
    fields = {v: t for t, v in DECL.findall(text)}
    types = {}
    for t, i in CAST.findall(text):
        types[i] = t
    for var, i in ASSIGN.findall(text):
        if i not in types and var in fields:
            types[i] = fields[var]
    for h, i in HELPER_CALL.findall(text):
        types.setdefault(i, HELPER[h])
    marks = [(m.start(), m.group(1)) for m in LAYOUT.finditer(text)]
    if not marks:
        return
    for name in dict.fromkeys(n for _, n in marks):
        drafts.setdefault(name, OrderedDict())
    for m in ID.finditer(text):
        above = [n for p, n in marks if p < m.start()]
        target = above[-1] if above else marks[0][1]
        view = qualify(types.get(m.group(1), 'View'), imp, pkg)
        views = drafts[target]
        if views.get(m.group(1), 'View') == 'View':
            views[m.group(1)] = view


def xml(views):
    ns = 'xmlns:android="http://schemas.android.com/apk/res/android"'
    lines = ['<?xml version="1.0" encoding="utf-8"?>',
             '<LinearLayout %s' % ns,
             '    android:layout_width="match_parent"',
             '    android:layout_height="match_parent"',
             '    android:orientation="vertical">']
    for vid, view in views.items():
        tag = view if view != 'View' else 'View'
        lines += ['', '    <%s' % tag, '        android:id="@+id/%s"' % vid,
                  '        android:layout_width="match_parent"',
                  '        android:layout_height="wrap_content" />']
    lines.append('</LinearLayout>')
    return '\n'.join(lines) + '\n'


def main():
    args = [a for a in sys.argv[1:] if not a.startswith('--')]
    files = args or [os.path.join(d, f) for d, _, fs in os.walk(SRC) for f in fs if f.endswith('.java')]
    drafts = OrderedDict()
    for f in sorted(files):
        scan(f, drafts)
    for name, views in drafts.items():
        out = os.path.join(RES, name + '.xml')
        if os.path.exists(out):
            continue
        if '--write' in sys.argv:
            os.makedirs(RES, exist_ok=True)
            open(out, 'w').write(xml(views))
            print('wrote', out)
        else:
            print('==', out)
            print(xml(views))


main()
